/*
 * An immutable holder that pairs a value, which may be null, with a time in a given non-null unit.
 * Two instances are equal when value, time and unit all match, and hashCode mixes the same three
 * fields so it agrees with equals.
 */
package app.timed;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

public final class Timed<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Throws a NullPointerException with this message when unit is null.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    public long time() {
        return time;
    }

    public T value() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Timed) {
            Timed<?> o = (Timed<?>) other;
            return ObjectHelper.equals(value, o.value) && time == o.time
                    && ObjectHelper.equals(unit, o.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = value != null ? value.hashCode() : 0;
        h = h * 31 + (int) (time ^ (time >>> 31));
        h = h * 31 + unit.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
