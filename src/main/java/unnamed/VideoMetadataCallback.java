/*
 * One callback object serving two roles, chosen by which interface method is invoked. The target
 * and data fields are untyped, and each method casts them to the types it expects. onComplete
 * hands Metadata to a VideoPlayerActivity. onResult writes a server charset into a
 * ConnectionSettingsDialog's option map and updates a label.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

import java.util.Map;

import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

import np.NPFog;

public final class VideoMetadataCallback implements MetadataCallbackContract, ResultCallbackContract {
   public final Object target;
   public final Object data;

   public VideoMetadataCallback(Object target, Object data) {
      this.target = target;
      this.data = data;
   }

   @Override
   public void onComplete() {
      // These casts throw ClassCastException if this object was built with the other role's target
      // and data.
      VideoPlayerActivity activity = (VideoPlayerActivity) this.target;
      Metadata metadata = (Metadata) this.data;
      activity.metadata = metadata;
      activity.loadMedia(metadata);
   }

   @Override
   public void onResult(PickerItem result) {
      Fragment fragment = (ConnectionSettingsDialog) this.target;
      Map options = (Map) this.data;
      // Nothing is written when the result or its charset is null, so the map and the label keep
      // their earlier values.
      if (result != null) {
         if (result.getData() != null) {
            options.put("SERVER_CHARSET", (String) result.getData());
            TextView label = ((TextView) fragment.getView().findViewById(NPFog.d(2099956162)));
            label.setText(result.getName());
         }
      }
   }
}
