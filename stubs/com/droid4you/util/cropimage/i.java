// Stand-in for the crop-image library's highlight mode that the app calls as com.droid4you.util.cropimage.i; own code.
package com.droid4you.util.cropimage;

public enum i {
    None, Move, Grow
}
