/*
 * Holds one battery snapshot. BatteryInfoManager copies the battery-intent extras into these
 * public fields, adjusts level for one device model, and adds idleTime from its own estimate.
 * toString joins every field as name:value pairs separated by commas, which is useful for logging.
 */
package unnamed;

public final class BatteryStatus {
  public int status;
  public int health;
  public boolean present;
  public int level;
  public int scale;
  public int plugType;
  public int voltage;
  public int temperature;
  public String technology;
  public double idleTime;

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("status:").append(status).append(", ");
    sb.append("health:").append(health).append(", ");
    sb.append("present:").append(present).append(", ");
    sb.append("level:").append(level).append(", ");
    sb.append("scale:").append(scale).append(", ");
    sb.append("plugType:").append(plugType).append(", ");
    sb.append("voltage:").append(voltage).append(", ");
    sb.append("temperature:").append(temperature).append(", ");
    sb.append("technology:").append(technology).append(", ");
    sb.append("idleTime:").append(idleTime);
    return sb.toString();
  }

}
