package onboarding

/** Where the opt-in screen was opened from: a new signup, a login, or a re-opt-in prompt. */
enum class OptInContext {
    SIGNUP,
    LOGIN,
    REOPTIN,
}
