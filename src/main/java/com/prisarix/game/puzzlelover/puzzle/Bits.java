/*
 * A bit set of fixed size that ignores set, clear and flip requests at or past its declared size,
 * so a shift that runs off the end drops bits instead of growing the set. Boards store one bit per
 * position in row-major order, and the two shift methods move every set bit by a fixed offset,
 * which is how pieces slide. toByteArray pads its result to the full byte count of the declared
 * size.
 */
package com.prisarix.game.puzzlelover.puzzle;

import java.util.BitSet;

public class Bits extends BitSet {
    private final int size;

    private final int byteSize;

    public Bits(int size) {
        super(size);
        this.size = size;
        // Rounds up to whole bytes: a size of 9 gives 1 from the division plus 1 for the
        // remainder, so 2 bytes.
        int bytes = size / 8;
        if (size % 8 != 0) {
            bytes++;
        }
        byteSize = bytes;
    }

    @Override
    public Bits clone() {
        return (Bits) super.clone();
    }

    /**
     * Returns true when this and b have exactly the same set bits. With inPlace true, b is left
     * holding the xor.
     */
    public boolean matchesXor(Bits b, boolean inPlace) {
        if (!inPlace) {
            b = b.clone();
        }
        // length() is zero only when no bit is set, so an empty xor means no bit differs between
        // the two sets.
        b.xor(this);
        return b.length() == 0;
    }

    public void copyFrom(Bits b) {
        if (b.size != this.size) {
            throw new IllegalArgumentException("");
        }
        // Xor with itself clears every bit, then or copies in b's bits. The size check keeps both
        // sets on the same range.
        this.xor(this);
        this.or(b);
    }

    @Override
    public void clear(int i) {
        if (i >= size) {
            return;
        }
        super.clear(i);
    }

    @Override
    public void clear(int a, int b) {
        if (a >= size) {
            return;
        }
        b = Math.min(b, size);
        super.clear(a, b);
    }

    public void shiftForward(int i) {
        // Walks the set bits from the highest down, so a bit moved forward never lands on a bit
        // still to be visited and gets moved twice. For example, bits {1,3} shifted by 2 first
        // move 3 to 5, then 1 to 3. The loop ends when previousSetBit returns -1.
        for (int pos = length() - 1; pos >= 0; pos--, pos = previousSetBit(pos)) {
            this.clear(pos);
            int target = pos + i;
            if (target < size) {
                this.set(target);
            }
        }
    }

    public void shiftBackward(int i) {
        // Walks upward so a bit moved back never lands on one still to be visited. l is the length
        // taken before any change, and nextSetBit returns -1 past the last set bit, which the pos
        // >= 0 test uses to stop.
        for (int pos = 0, l = length(); pos < l && pos >= 0; pos++, pos = nextSetBit(pos)) {
            this.clear(pos);
            int target = pos - i;
            if (target >= 0) {
                this.set(target);
            }
        }
    }

    @Override
    public void flip(int i) {
        if (i >= size) {
            return;
        }
        super.flip(i);
    }

    @Override
    public void flip(int a, int b) {
        if (a >= size) {
            return;
        }
        b = Math.min(b, size);
        super.flip(a, b);
    }

    @Override
    public BitSet get(int a, int b) {
        if (a >= size) {
            // A start index past the end yields an empty set rather than an exception.
            return new BitSet(0);
        }
        b = Math.min(b, size);
        return super.get(a, b);
    }

    @Override
    public boolean get(int i) {
        // Unlike the setters, reading at or past the declared size throws instead of being
        // ignored.
        if (i >= size) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return super.get(i);
    }

    @Override
    public void set(int i) {
        if (i >= size) {
            return;
        }
        super.set(i);
    }

    @Override
    public void set(int a, int b) {
        if (a >= size) {
            return;
        }
        b = Math.min(b, size);
        super.set(a, b);
    }

    @Override
    public void set(int a, int b, boolean value) {
        if (a >= size) {
            return;
        }
        b = Math.min(b, size);
        super.set(a, b, value);
    }

    @Override
    public void set(int i, boolean value) {
        if (i >= size) {
            return;
        }
        super.set(i, value);
    }

    @Override
    public byte[] toByteArray() {
        byte[] bytes = new byte[byteSize];
        byte[] parent = super.toByteArray();
        // super.toByteArray stops at the highest set bit, so copying into a byteSize array pads
        // the result with zero bytes for any trailing unset bits.
        System.arraycopy(parent, 0, bytes, 0, parent.length);
        return bytes;
    }

    @Override
    @Deprecated
    public long[] toLongArray() {
        return super.toLongArray();
    }
}
