// Stand-in for multispinnerfilter's spinner listener (not served by any registry): only the member this app calls.
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {

    void onItemsSelected(List<KeyPairBoolData> items);
}
