package theme

/** The theme the screens were last started with (a style resource id; 0 before the first start). */
object ThemeState {
    @JvmStatic
    var currentTheme: Int = 0
}
