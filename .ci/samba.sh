#!/usr/bin/env bash
# Starts an SMB server for the tests: Debian's smbd on 127.0.0.1:445 (SMB's own port: jcifs-ng
# lists shares there whatever port a connection gives; the connection's host and port are its
# settings), user "smbuser" with password "secret", share "share" serving /tmp/samba/share
# (emptied first).
set -euo pipefail
dir=/tmp/samba
if [ -f "$dir/run/smbd.pid" ]; then kill "$(cat "$dir/run/smbd.pid")" 2>/dev/null || true; sleep 1; fi
rm -rf "$dir" && mkdir -p "$dir/share" "$dir/run" "$dir/lock" "$dir/state" "$dir/cache" "$dir/private"
chmod 777 "$dir/share"
id smbuser >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin smbuser
cat > "$dir/smb.conf" <<CONF
[global]
  workgroup = WORKGROUP
  netbios name = TESTSMB
  interfaces = lo
  bind interfaces only = yes
  smb ports = 445
  disable netbios = yes
  pid directory = $dir/run
  lock directory = $dir/lock
  state directory = $dir/state
  cache directory = $dir/cache
  private dir = $dir/private
  passdb backend = tdbsam:$dir/private/passdb.tdb
  log file = $dir/log.%m
  server min protocol = SMB2_02
  map to guest = never
[share]
  path = $dir/share
  read only = no
  valid users = smbuser
  force create mode = 0666
  force directory mode = 0777
CONF
printf 'secret\nsecret\n' | smbpasswd -c "$dir/smb.conf" -s -a smbuser >/dev/null
smbd -D -s "$dir/smb.conf"
for i in $(seq 1 20); do (echo > /dev/tcp/127.0.0.1/445) 2>/dev/null && exit 0; sleep 0.5; done
echo "smbd did not start" >&2
exit 1
