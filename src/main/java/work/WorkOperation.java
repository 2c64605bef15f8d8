package work;

/**
 * The result of enqueueing work.
 */
public interface WorkOperation {
}
