/*
 * Single-method callback that forwards a clicked View out of a fragment.
 */
package listener;

import android.view.View;

public interface OnFragmentClickListener
{
    void onClickListener(View view);
}
