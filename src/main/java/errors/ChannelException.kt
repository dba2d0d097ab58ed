package errors

class ChannelException(channelName: String) : Exception("Channel error: $channelName")
