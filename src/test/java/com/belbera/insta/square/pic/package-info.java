/** The editor draws with Canvas, so its tests and its start run with real pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.belbera.insta.square.pic;

import org.robolectric.annotation.GraphicsMode;
