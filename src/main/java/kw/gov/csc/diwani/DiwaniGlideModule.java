/*
 * Marks the app's Glide module for Glide's annotation processor; it overrides no default options.
 */
package kw.gov.csc.diwani;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class DiwaniGlideModule extends AppGlideModule {}
