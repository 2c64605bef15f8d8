package graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Silences the restricted-API lint warning raised by the AppCompatResources call below.
 */
@SuppressLint("RestrictedAPI")
public final class DrawableResolver {

  /**
   * Returns the Drawable associated with a particular resource ID.
   *
   * @param context The context to use for resolving.
   * @param id The desired resource identifier.
   *
   * @return The drawable for this resource.
   */
  public static Drawable getDrawable(@NonNull final Context context, final int id) {
    // The caller's context is passed through as given, so the result depends on which context is
    // supplied.
    return AppCompatResources.getDrawable(context, id);
  }
}
