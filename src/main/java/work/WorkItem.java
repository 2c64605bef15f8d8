package work;

/**
 * One unit of work to enqueue.
 */
public abstract class WorkItem {
}
