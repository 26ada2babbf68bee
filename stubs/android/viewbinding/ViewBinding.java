// Stand-in for androidx/android view binding's ViewBinding interface (com.android.databinding:viewbinding,
// not served): data binding 9.5.0's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
