package attachment;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content: uri of an app file for other apps (mail attachments, the package installer), through
 * the app's FileProvider ("<package>.fileprovider", res/xml/p1_file_paths.xml).
 */
public final class EmailAttachment {
    private EmailAttachment() {
    }

    public static Uri create(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
