package topics

// A queued topic operation: "S" subscribes to the topic, "U" unsubscribes from it.
class TopicRequest(@JvmField val operation: String, @JvmField val topic: String)
