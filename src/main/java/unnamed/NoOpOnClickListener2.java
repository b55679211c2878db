/*
 * A dialog click listener that routes each click by label: 1 goes to onButtonClick, while 0 and
 * every other value go to onButtonCancel. Both handlers have empty bodies, so a click through this
 * listener changes nothing.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog click listener whose button handlers do nothing.
 */
public final class NoOpOnClickListener2 implements DialogInterface.OnClickListener 
{

    public final int label;

    public NoOpOnClickListener2(int label){
        this.label = label;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int nothing) {
        switch( label ){
            case 0:
                this.onButtonCancel( dialog, nothing ); 
                break;
            case 1:
                this.onButtonClick(dialog, nothing);
                break;
            default:
                this.onButtonCancel(dialog, nothing);
        }
    }

    private final void onButtonClick(DialogInterface dialog, int nothing ){
    }

    private final void onButtonCancel(DialogInterface dialog, int nothing ){
    }

}
