package resourcelist

/** A knowledge-base group (a department) as a resource list shows it. */
class ResourceGroup(val id: String?, val name: String?)

/** A knowledge-base entry (an article viewed lately) as a resource list shows it. */
class ResourceEntry(val id: String?, val title: String?)
