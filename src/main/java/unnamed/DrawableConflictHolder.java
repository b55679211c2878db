/*
 * Keeps two untyped slots, target and extra, whose meaning depends on the constructor used, and
 * serves three separate jobs. With the AbsSeekBar constructor, applyStyledDrawables reads the
 * indeterminate and progress drawables from styled attributes and rebuilds their bitmaps through
 * toRoundedDrawable. With the FileCopyTask constructor, execute shows a transfer-conflict dialog.
 * With the two-provider constructor, get builds a ComposedService. Each method casts target or
 * extra to the type its own constructor stored, so calling it on a holder built another way throws
 * ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsSeekBar;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;

import np.NPFog;

public class DrawableConflictHolder implements WaitableTask, InstanceFactory {
    public final Object target;
    /**
     * Not final because toRoundedDrawable stores the first bitmap it converts here while the slot
     * is still null.
     */
    public Object extra;

    public DrawableConflictHolder(Animator animator) {
        target = null;
        extra = animator;
    }

    public DrawableConflictHolder(Animation animation) {
        target = animation;
        extra = null;
    }

    public DrawableConflictHolder(InstanceProvider firstProvider, InstanceProvider secondProvider) {
        target = firstProvider;
        extra = secondProvider;
    }

    public DrawableConflictHolder(FileCopyTask task, TransferConflict conflict) {
        target = conflict;
        extra = task;
    }

    public DrawableConflictHolder(AbsSeekBar seekBar) {
        this.target = seekBar;
    }

    public void applyStyledDrawables(AttributeSet attrs, int defStyleAttr) {
        final AbsSeekBar seekBar = ((AbsSeekBar)target);
        final StyledAttributes a =
                StyledAttributes.obtain(seekBar.getContext(), attrs, drawableAttrs, defStyleAttr);

        final int indeterminateDrawableIndex = 0;
        final Drawable drawable = a.getDrawable(indeterminateDrawableIndex);
        if (drawable != null) {
            // Each frame is rebuilt as a clipped rounded shape. Level 10000 is the maximum
            // drawable level, so a ClipDrawable frame shows its full width rather than nothing at
            // the default level 0.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable)drawable;
                final int N = anim.getNumberOfFrames();
                AnimationDrawable newAnim = new AnimationDrawable();
                newAnim.setOneShot(anim.isOneShot());
                for (int i = 0; i < N; ++i) {
                    Drawable frame = toRoundedDrawable(anim.getFrame(i), true);
                    frame.setLevel(10000);
                    newAnim.addFrame(frame, anim.getDuration(i));
                }
                newAnim.setLevel(10000);
                seekBar.setIndeterminateDrawable(newAnim);
            } else {
                seekBar.setIndeterminateDrawable(drawable);
            }
        }

        final int progressDrawableIndex = 1;
        Drawable pd = a.getDrawable(progressDrawableIndex);
        if (pd != null) {
            // Passing false leaves the top level unclipped; inside a LayerDrawable, only progress
            // and secondaryProgress layers are clipped.
            seekBar.setProgressDrawable(toRoundedDrawable(pd, false));
        }

        a.recycle();
    }

    /**
     * Recurses into LayerDrawables, turns each BitmapDrawable into a rounded ShapeDrawable,
     * wrapped in a left-anchored horizontal ClipDrawable when isShape is true, and returns any
     * other drawable unchanged.
     */
    public Drawable toRoundedDrawable(Drawable result, boolean isShape) {
        if (result instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable)result;
            final int NLoaded = layerDrawable.getNumberOfLayers();
            Drawable[] newDrawables = new Drawable[NLoaded];
            for (int i=0;i<newDrawables.length;i++) {
                int layerId = layerDrawable.getId(i);
                boolean isShape2 = layerId == android.R.id.progress
                        || layerId == android.R.id.secondaryProgress;

                newDrawables[i] = toRoundedDrawable(layerDrawable.getDrawable(i), isShape2);
            }
            // A LayerDrawable built from an array starts with default ids, gravity, sizes and
            // insets, so each is copied from the source; without the ids the seek bar could not
            // find its progress layers.
            LayerDrawable newLayerDrawable = new LayerDrawable(newDrawables);
            for (int i=0;i<newDrawables.length;i++) {
                newLayerDrawable.setId(i, layerDrawable.getId(i));
                newLayerDrawable.setLayerGravity(i, layerDrawable.getLayerGravity(i));
                newLayerDrawable.setLayerWidth(i, layerDrawable.getLayerWidth(i));
                newLayerDrawable.setLayerHeight(i, layerDrawable.getLayerHeight(i));
                newLayerDrawable.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i));
                newLayerDrawable.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i));
                newLayerDrawable.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i));
                newLayerDrawable.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i));
                newLayerDrawable.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i));
                newLayerDrawable.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i));
            }
            return newLayerDrawable;
        }
        else if (result instanceof BitmapDrawable) {
            BitmapDrawable d = (BitmapDrawable)result;
            final Bitmap bitmap = d.getBitmap();
            if (extra == null)
                extra = bitmap;
            // Eight values are x/y radius pairs for the four corners, rounding each by 5 pixels.
            float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
            RoundRectShape shape = new RoundRectShape(roundedCorners, null,null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);

            // The bitmap tiles across the width and its edge row stretches down the height, so a
            // short bitmap still fills a taller bar.
            Shader sh = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(sh);

            ColorFilter filter = d.getPaint().getColorFilter();
            shapeDrawable.getPaint().setColorFilter(filter);

            if (isShape) {
                // The clip follows the drawable level: at level 5000 the left half shows.
                ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return clipDrawable;
            } else {
                return shapeDrawable;
            }
        }
        return result;
    }

    @Override
    public void execute() {
        // Needs the FileCopyTask/TransferConflict constructor; the task's context drives both
        // inflation and the dialog.
        final Context context =((FileCopyTask)extra).context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertView = inflater.inflate(NPFog.d(2100283629), null);
        CheckBox newCheckBox = (CheckBox)alertView.findViewById(NPFog.d(2099956312));
        TextView conflictFileText = (TextView)alertView.findViewById(NPFog.d(2099956313));
        final TransferConflict conflict =((TransferConflict)target);

        // With no item the text view keeps its inflated text; otherwise it reads as the quoted
        // file name followed by a resource string.
        if (conflict.item != null) {
            String newFileText = context.getResources().getString(NPFog.d(2100677266));
            conflictFileText.setText(TextUtil.newBuilder(200, "\"").append(conflict.item.getName())
                    .append("\" ").append(newFileText).toString());
        }

        // Every listener gets this holder, the conflict and the same checkbox, so each can read
        // the checkbox state when its button is clicked.
        new AlertDialog.Builder(context)
                .setTitle(R.string.trans_conflict_title)
                .setView(alertView)
                .setNegativeButton(R.string.trans_replace, new ReplaceConflictListener(this, conflict, newCheckBox))
                .setPositiveButton(R.string.trans_keepboth, new KeepBothConflictListener(this, conflict, newCheckBox))
                .setNeutralButton(R.string.trans_skip, new SkipConflictListener(this, conflict, newCheckBox))
                .create().show();
    }

    @Override
    public Object get() {
        // Needs the two-provider constructor: the first provider's value is cast to ServiceConfig,
        // while the second provider is passed on unresolved.
        return new ComposedService(new WallClock(), new ElapsedRealtimeClock(),
                DefaultSettings.DEFAULT, (ServiceConfig)((InstanceProvider)target).get(), (InstanceProvider)extra);
    }

    /**
     * The order fixes the indexes read in applyStyledDrawables: 0 is the indeterminate drawable, 1
     * the progress drawable.
     */
    public static final int[] drawableAttrs =
            new int[] { android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable };
}
