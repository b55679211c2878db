/*
 * Unpacks an archive into a folder: zip (with its password, if any), tar/jar/arj, 7z, a single
 * gz or bz2 stream (a .tbz2 is unpacked as the tar inside), and rar. Each extract method returns
 * whether it worked; an encrypted zip without the right password leaves status NeedPassword.
 * Entries that would land outside the folder are refused. (Split from ItemStore, under whose name
 * the merged build kept it.)
 */
package unnamed;

import com.github.junrar.Junrar;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Each instance carries a password, a zip charset and a status. Status is only written on failure,
 * so success leaves any earlier value in place.
 */
public final class ArchiveExtractor {
    /**
     * Password for encrypted zips; the other formats ignore it.
     */
    public String password;
    /** Charset of the entry names in a zip (null: zip4j's default, UTF-8). */
    public String encoding;
    public ArchiveStatus status = ArchiveStatus.Ok;

    /**
     * An encrypted zip without a password stops at NeedPassword before anything is written. A
     * wrong password arrives as a ZipException of type WRONG_PASSWORD and also gives NeedPassword;
     * any other ZipException gives Failed.
     */
    public boolean extractZip(String archive, String destination) {
        try {
            ZipFile zip = new ZipFile(archive);
            if (encoding != null) {
                zip.setCharset(java.nio.charset.Charset.forName(encoding));
            }
            if (zip.isEncrypted()) {
                if (password == null) {
                    status = ArchiveStatus.NeedPassword;
                    return false;
                }
                zip.setPassword(password.toCharArray());
            }
            zip.extractAll(destination);
            return true;
        } catch (ZipException e) {
            status = e.getType() == ZipException.Type.WRONG_PASSWORD ? ArchiveStatus.NeedPassword : ArchiveStatus.Failed;
            return false;
        }
    }

    /**
     * ArchiveStreamFactory detects the format from the leading bytes, and the BufferedInputStream
     * supplies the mark and reset that this detection needs.
     */
    public boolean extractTar(String archive, String destination) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(archive))) {
            return unpack(in, destination);
        } catch (Exception e) {
            status = ArchiveStatus.Failed;
            return false;
        }
    }

    public boolean extract7z(String archive, String destination) {
        try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
            SevenZArchiveEntry entry;
            while ((entry = sevenZ.getNextEntry()) != null) {
                // target checks each entry name first, so a name such as ../x throws and the whole
                // extraction ends as Failed.
                File target = target(destination, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Entries can arrive without their folder entries, so parent folders are
                    // created before each copy.
                    target.getParentFile().mkdirs();
                    Files.copy(sevenZ.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (Exception e) {
            status = ArchiveStatus.Failed;
            return false;
        }
    }

    /**
     * CompressorStreamFactory detects gz or bz2 from the header. Example: notes.txt.gz becomes
     * notes.txt in destination, while data.tbz2 is unpacked as the tar inside it.
     */
    public boolean extractCompressed(String archive, String destination) {
        try (InputStream in = new CompressorStreamFactory().createCompressorInputStream(
                new BufferedInputStream(new FileInputStream(archive)))) {
            String name = new File(archive).getName();
            if (name.toLowerCase().endsWith(".tbz2")) {
                return unpack(new BufferedInputStream(in), destination);
            }
            // Strips the last extension. A name without a dot makes lastIndexOf return -1,
            // substring then throws, and the result is Failed.
            File target = target(destination, name.substring(0, name.lastIndexOf('.')));
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            status = ArchiveStatus.Failed;
            return false;
        }
    }

    public boolean extractRar(String archive, String destination) {
        try {
            // Junrar handles rar extraction and its entry paths; any exception becomes Failed.
            Junrar.extract(archive, destination);
            return true;
        } catch (Exception e) {
            status = ArchiveStatus.Failed;
            return false;
        }
    }

    /**
     * Used by both tar and tbz2. Each entry's bytes are read from the archive stream itself, which
     * ends at the entry boundary, so Files.copy takes exactly one entry.
     */
    private boolean unpack(InputStream in, String destination) throws Exception {
        try (ArchiveInputStream<? extends ArchiveEntry> archive = new ArchiveStreamFactory().createArchiveInputStream(in)) {
            ArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = target(destination, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    Files.copy(archive, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return true;
    }

    /**
     * Resolves an entry name under destination and compares canonical paths. The separator suffix
     * matters: for folder /a/out, the path /a/output/x would pass a plain prefix check but fails
     * here. An entry that resolves to the folder itself also fails.
     */
    private static File target(String destination, String name) throws IOException {
        File folder = new File(destination);
        File target = new File(folder, name);
        if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            throw new IOException("Entry outside the folder: " + name);
        }
        return target;
    }
}
