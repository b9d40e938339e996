package master.message;

import java.io.Serializable;

import pod.MessageType;

/**
 * Base of all the messages exchanged between the pods master and the pods
 */
public abstract class Message implements Serializable {

    private final MessageType type;

    /**
     * Create a new message
     * @param type The type of the message
     */
    public Message(MessageType type) {
        this.type = type;
    }

    /**
     * Get the type of the message
     * @return The type of the message
     */
    public MessageType getType() {
        return type;
    }
}
