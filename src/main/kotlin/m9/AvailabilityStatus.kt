package m9

/** Whether operators (of the app or a department) take chats now. */
enum class AvailabilityStatus { Online, Offline }
