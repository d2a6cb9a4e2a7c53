package nro;

/**
 * The group a skill's cooldown belongs to (AppLog.group); the files read none of its members.
 */
public final class TimerGroup {
}
