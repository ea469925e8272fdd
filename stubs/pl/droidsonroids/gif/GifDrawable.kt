// Stand-in for android-gif-drawable's GifDrawable, whose native decoder cannot load under
// Robolectric: shows the GIF's first frame, decoded by Android's BitmapFactory.
package pl.droidsonroids.gif

import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

class GifDrawable(assets: AssetManager, assetName: String) :
    BitmapDrawable(null as Resources?, assets.open(assetName).use { BitmapFactory.decodeStream(it) })
