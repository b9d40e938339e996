/*
 * Marker type for results handed to Master.deliverProcessingResult; Serializable so they can be
 * written to object streams.
 */
package master;

import java.io.Serializable;

public interface IProcessingResult extends Serializable {
}
