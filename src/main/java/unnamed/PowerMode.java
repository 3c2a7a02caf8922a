/*
 * Describes one selectable power mode. equals and hashCode use only modeId, so modes with the same
 * id but different names, texts or enabled flags are equal, and two null ids count as equal. A
 * null id hashes to 31; otherwise the hash is 31 plus the id's hash.
 */
package unnamed;

public final class PowerMode {
  public String modeId;
  public String name;
  public String description;
  public String summary;
  public boolean enabled;

  public PowerMode(String modeId, String name, String description, String summary,
      boolean enabled) {
    this.modeId = modeId;
    this.name = name;
    this.description = description;
    this.summary = summary;
    this.enabled = enabled;
  }

  @Override
  public final int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + (modeId == null ? 0 : modeId.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    PowerMode other = (PowerMode) obj;
    if (modeId == null) {
      if (other.modeId != null) {
        return false;
      }
    } else if (!modeId.equals(other.modeId)) {
      return false;
    }
    return true;
  }

}
