#!/usr/bin/env bash
# Starts a WebDAV server for the tests: Debian's apache2 with mod_dav and Basic auth on
# 127.0.0.1:18080, user "dav", password "secret", serving /tmp/webdav/root (emptied first).
set -euo pipefail
dir=/tmp/webdav
if [ -f "$dir/httpd.pid" ]; then kill "$(cat "$dir/httpd.pid")" 2>/dev/null || true; sleep 1; fi
rm -rf "$dir" && mkdir -p "$dir/root"
htpasswd -bc "$dir/htpasswd" dav secret 2>/dev/null
cat > "$dir/httpd.conf" <<CONF
ServerRoot $dir
ServerName localhost
Listen 127.0.0.1:18080
PidFile $dir/httpd.pid
ErrorLog $dir/error.log
User www-data
Group www-data
LoadModule mpm_event_module /usr/lib/apache2/modules/mod_mpm_event.so
LoadModule authz_core_module /usr/lib/apache2/modules/mod_authz_core.so
LoadModule authn_core_module /usr/lib/apache2/modules/mod_authn_core.so
LoadModule authn_file_module /usr/lib/apache2/modules/mod_authn_file.so
LoadModule auth_basic_module /usr/lib/apache2/modules/mod_auth_basic.so
LoadModule authz_user_module /usr/lib/apache2/modules/mod_authz_user.so
LoadModule dav_module /usr/lib/apache2/modules/mod_dav.so
LoadModule dav_fs_module /usr/lib/apache2/modules/mod_dav_fs.so
DocumentRoot $dir/root
DavLockDB $dir/DavLock
<Directory $dir/root>
    Dav On
    AuthType Basic
    AuthName webdav
    AuthUserFile $dir/htpasswd
    Require valid-user
</Directory>
CONF
chown -R www-data:www-data "$dir"
/usr/sbin/apache2 -f "$dir/httpd.conf" -k start
for i in $(seq 1 20); do [ "$(curl -s -o /dev/null -w '%{http_code}' http://127.0.0.1:18080/ || true)" = 401 ] && exit 0; sleep 0.5; done
echo "WebDAV server did not start" >&2; cat "$dir/error.log" >&2; exit 1
