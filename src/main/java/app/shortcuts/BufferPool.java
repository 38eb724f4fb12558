package app.shortcuts;

import java.util.concurrent.atomic.AtomicReference;


/**
 * Process-wide pool of reusable buffer segments, sharded by thread id.
 */
public final class BufferPool {
    public static final BufferPool INSTANCE = new BufferPool();

    public static final AtomicReference<ByteSegment>[] hashBuckets;
    /**
     * Always a power of two so bucketFor can mask. Example: 4 processors give 7, so 4 buckets; 6
     * give 11, so 8.
     */
    public static final int hashBucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
    // Placeholder that marks a bucket while a segment is being taken from it.
    public static final ByteSegment LOCK = new ByteSegment(new byte[0], 0, 0, false, false);

    static {
        @SuppressWarnings("unchecked")
        AtomicReference<ByteSegment>[] buckets = new AtomicReference[hashBucketCount];
        for (int i = 0; i < hashBucketCount; i++) {
            buckets[i] = new AtomicReference<>();
        }
        hashBuckets = buckets;
    }

    public static ByteSegment take() {
        AtomicReference<ByteSegment> bucket = INSTANCE.bucketFor();
        // Marks the bucket as busy; a concurrent take allocates, and a concurrent recycle drops
        // its segment.
        ByteSegment first = bucket.getAndSet(LOCK);
        if (first == LOCK) {
            return new ByteSegment();
        }
        // An empty bucket: restore null, which clears the LOCK marker.
        if (first == null) {
            bucket.set(null);
            return new ByteSegment();
        }
        // Pops the head, and putting the rest back also clears the LOCK marker.
        bucket.set(first.next);
        first.next = null;
        first.limit = 0;
        return first;
    }

    public static void recycle(ByteSegment segment) {
        // Only unlinked segments may be pooled.
        if (segment.next != null || segment.prev != null)
            throw new IllegalArgumentException("Failed requirement.");
        // Segments with this flag set are never pooled.
        if (segment.shared) return;

        AtomicReference<ByteSegment> bucket = INSTANCE.bucketFor();
        ByteSegment first = bucket.get();
        if (first == LOCK) return;

        int firstSize = (first != null) ? first.limit : 0;
        if (firstSize >= 65536) return;

        segment.next = first;
        segment.pos = 0;
        // The head holds the running total at 8192 per segment, so the 65536 cap allows at most 8
        // segments per bucket.
        segment.limit = firstSize + ByteSegment.SIZE;

        // Another thread changed the bucket; the segment is dropped.
        if (!bucket.compareAndSet(first, segment)) {
            segment.next = null;
        }
    }

    public AtomicReference<ByteSegment> bucketFor() {
        // Threads with the same masked id share a bucket.
        return hashBuckets[(int)(Thread.currentThread().getId() & (hashBucketCount - 1))];
    }
}
