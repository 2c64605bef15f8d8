package editdata

/**
 * Which form the name editor opens with ("DATA"): a first name that must change
 * ([INITIAL_VALUE_MINIMUM]), a full name of which one part must change ([INITIAL_VALUE]), or a
 * plain edit of the first name ([NAME]).
 */
enum class EditDataType {
    INITIAL_VALUE,
    INITIAL_VALUE_MINIMUM,
    NAME
}
