/*
 * The built-in FTP server's users: the one user that the server settings name, with write access
 * under the home folder and no limit on logins or rates. Anonymous logins get anonymousUser, and
 * are refused while it is null.
 */
package unnamed;

import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.usermanager.AnonymousAuthentication;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.util.Arrays;

/**
 * Holds a single user built from the four public fields, which the caller sets before the server
 * asks for users.
 */
public final class FtpUserManager implements UserManager {
    public User anonymousUser;
    public String homeDir;
    public String username;
    public String password;

    /**
     * Builds a new user on each call from the current fields, so changes to username, password or
     * homeDir apply to the next lookup or login.
     */
    private User user() {
        BaseUser user = new BaseUser();
        user.setName(username);
        user.setPassword(password);
        user.setHomeDirectory(homeDir);
        user.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(0, 0),
                new TransferRatePermission(0, 0)));
        return user;
    }

    @Override
    public User getUserByName(String name) {
        // Any name other than username gives null, which the FTP server reads as an unknown user.
        return doesExist(name) ? user() : null;
    }

    @Override
    public String[] getAllUserNames() {
        // Always one name; it is null when no username is set.
        return new String[]{username};
    }

    @Override
    public void delete(String name) throws FtpException {
        // The user cannot be removed here; it only changes through the server settings.
        throw new FtpException("The user is set in the server settings");
    }

    @Override
    public void save(User user) throws FtpException {
        // Saving is refused for the same reason; the user is rebuilt from the fields each time
        // instead.
        throw new FtpException("The user is set in the server settings");
    }

    @Override
    public boolean doesExist(String name) {
        // A null username means no name exists; the match is exact and case-sensitive.
        return username != null && username.equals(name);
    }

    @Override
    public User authenticate(Authentication authentication) throws AuthenticationFailedException {
        if (authentication instanceof UsernamePasswordAuthentication) {
            UsernamePasswordAuthentication login = (UsernamePasswordAuthentication) authentication;
            // The name must match username exactly and the password must equal the stored one.
            if (doesExist(login.getUsername()) && password.equals(login.getPassword())) {
                return user();
            }
        } else if (authentication instanceof AnonymousAuthentication && anonymousUser != null) {
            // The stored anonymous user is returned as it is, not rebuilt like the named user.
            return anonymousUser;
        }
        // Reached by a wrong name or password, an anonymous login while anonymousUser is null, or
        // any other kind of authentication.
        throw new AuthenticationFailedException("Authentication failed");
    }

    @Override
    public String getAdminName() {
        return username;
    }

    @Override
    public boolean isAdmin(String name) {
        // No name counts as admin, even the one getAdminName returns.
        return false;
    }
}
