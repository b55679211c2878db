/*
 * Takes a Metadata result and, if a File built from its h() value exists, sets the share intent's
 * MIME type, adds a content URI and opens a system chooser. The URI authority is the package name
 * plus ".provider". A missing file or a failed chooser launch shows a short toast instead.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;
import java.util.ArrayList;

import np.NPFog;

/** Share file dialog callback class. */
public final class ShareFileCallback implements ResultListener {
  public final SearchDialogFragment fragment;
  public final Metadata metadata;
  public final ArrayList uriList;
  public final Intent shareIntent;

  public ShareFileCallback(
      final SearchDialogFragment f,
      final Metadata m,
      final Intent i,
      final ArrayList u) {
    this.metadata = m;
    this.shareIntent = i;
    this.uriList = u;
    this.fragment  = f;
  }

  @Override
  public final void onResult(Object value) {
    // The result parameter decides existence, but the MIME type and URI path both come from the
    // metadata field captured at construction.
    Metadata metadata = (Metadata) value;
    File downloadFile = new File(metadata.h());
    if (downloadFile.exists()) {
      shareIntent.setType(FileUtils.getMimeType(this.metadata.e()));
      // A package p gives authority p.provider.
      String authority = TextJoiner.join(
        fragment.getActivity().getApplicationContext().getPackageName(),
        ".provider");
      Uri uri =
        (new Uri.Builder())
          .scheme("content")
          .authority(authority)
          .path(this.metadata.h())
          .build();
      // The list is shared with the caller, so repeated results add URIs rather than replacing
      // them, and the whole list is put again as EXTRA_STREAM.
      uriList.add(uri);
      shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
      int chooserTitleId = NPFog.d(2100677265);
      // Any exception from starting the chooser is caught and reported by toast.
      try {
        fragment.startActivity(
          Intent.createChooser(shareIntent, fragment.getString(chooserTitleId)));
      } catch (Exception e) {
        Toast.makeText(fragment.getActivity(), fragment.getString(NPFog.d(2100677179)), Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(fragment.getActivity(), fragment.getString(NPFog.d(2100677073)), Toast.LENGTH_SHORT).show();
    }
  }
}
