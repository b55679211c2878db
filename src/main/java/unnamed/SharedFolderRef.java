/*
 * Immutable value object holding a user id, session token, token, parent shared folder id and
 * device id. It checks the folder id format when built, prints itself through the shared
 * JsonPrinter, and compares by all five fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SharedFolderRef {
    public final String userId;
    public final String sessionToken;
    public final String token;
    public final String parentSharedFolderId;
    public final String deviceId;

    public String getUserId() {
        return this.userId;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public SharedFolderRef(String userId, String sessionToken, String token, String parentSharedFolderId, String deviceId) {
        this.userId = userId;
        this.sessionToken = sessionToken;
        this.token = token;
        // A null parentSharedFolderId is allowed; otherwise it must contain only letters, digits,
        // '-', '_' and ':', or ErrorThrowingAdapter.fail is called.
        if (parentSharedFolderId != null && !Pattern.matches("[-_0-9a-zA-Z:]+", parentSharedFolderId)) {
            ErrorThrowingAdapter.fail("String 'parentSharedFolderId' does not match pattern");
            throw null;
        } else {
            this.parentSharedFolderId = parentSharedFolderId;
            this.deviceId = deviceId;
        }
    }

    /**
     * Passes true to the shared printer, while toString passes false.
     */
    public String toJsonString() {
        return JsonPrinter.printer.print(this, true);
    }

    @Override
    public String toString() {
        return JsonPrinter.printer.print(this, false);
    }

    /**
     * Two refs are equal only when they have the same runtime class and each of the five fields
     * matches by reference or by equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj != null && obj.getClass().equals(this.getClass())) {
            SharedFolderRef other = (SharedFolderRef)obj;
            return (this.userId == other.userId || this.userId.equals(other.userId)) && (this.sessionToken == other.sessionToken || this.sessionToken != null && this.sessionToken.equals(other.sessionToken)) && (this.token == other.token || this.token != null && this.token.equals(other.token)) && (this.parentSharedFolderId == other.parentSharedFolderId || this.parentSharedFolderId != null && this.parentSharedFolderId.equals(other.parentSharedFolderId)) && (this.deviceId == other.deviceId || this.deviceId != null && this.deviceId.equals(other.deviceId));
        } else {
            return false;
        }
    }

    /**
     * Hashes the same five fields that equals compares, so equal refs get equal hashes.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.userId, this.sessionToken, this.token, this.parentSharedFolderId, this.deviceId});
    }
}
