package receive

/** The view types of the receive list; ReceiveAdapter uses the ordinal as the view type. */
enum class ItemViewType { Introduction, HostHeader, ContentItem }
