package app.transition

/** The two values an animation step keeps, e.g. its start and end offsets; both 0 at rest. */
class AnimationValues(
    var first: Int = 0,
    var second: Int = 0,
)
