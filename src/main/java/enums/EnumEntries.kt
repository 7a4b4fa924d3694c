package enums

/** A list of an enum's entries in ordinal order (Kotlin's own EnumEntries is sealed). */
interface EnumEntries<E : Enum<E>> : List<E>
