// Stand-in for the messaging service's topic client and the server behind it: requests are queued,
// and process() applies them in order to this client's set of subscribed topics.
package topics

import tasks.Task

class MessagingClient {
    val topics = LinkedHashSet<String>()
    private val queue = ArrayDeque<Pair<TopicRequest, Task<Void?>>>()

    fun enqueue(request: TopicRequest): Task<Void?> = Task<Void?>().also { queue.addLast(request to it) }

    // "S" subscribes the request's topic, "U" unsubscribes it; each request's task completes once applied.
    fun process() {
        while (queue.isNotEmpty()) {
            val (request, task) = queue.removeFirst()
            if (request.operation == "S") topics.add(request.topic) else topics.remove(request.topic)
            task.complete(null)
        }
    }
}
