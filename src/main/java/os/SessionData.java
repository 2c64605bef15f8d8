package os;

/**
 * Data that describes the session's device.
 */
public abstract class SessionData {

  /**
   * The OS release, code name and root status.
   */
  public abstract static class OsInfo {
    public abstract String getOsRelease();

    public abstract String getOsCodeName();

    public abstract boolean isRooted();
  }
}
