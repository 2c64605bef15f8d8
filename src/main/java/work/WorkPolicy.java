package work;

/**
 * What enqueue does when work of the same unique name exists.
 */
public enum WorkPolicy {
}
