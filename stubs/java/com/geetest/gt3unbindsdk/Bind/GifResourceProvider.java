// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * The loading animation's resource. None is bundled here (0), so GT3GifView draws its own
 * spinner.
 */
public class GifResourceProvider {

    public int getGifResource() {
        return 0;
    }
}
