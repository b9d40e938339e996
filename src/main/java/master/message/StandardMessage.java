/*
 * Message carrying only its type, for commands that need no payload.
 */
package master.message;

import pod.MessageType;

public class StandardMessage extends Message {

    public StandardMessage(MessageType type) {
        super(type);
    }
}
