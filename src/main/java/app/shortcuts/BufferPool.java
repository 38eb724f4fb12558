package app.shortcuts;

import java.util.concurrent.atomic.AtomicReference;

import app.shortcuts.y4rqse1wj7Y3OzHmJNYCjRu;

/**
 * Process-wide pool of reusable buffer segments, sharded by thread id.
 */
public final class BufferPool {
    public static final BufferPool INSTANCE = new BufferPool();

    public static final AtomicReference<y4rqse1wj7Y3OzHmJNYCjRu>[] hashBuckets;
    /**
     * Always a power of two so bucketFor can mask. Example: 4 processors give 7, so 4 buckets; 6
     * give 11, so 8.
     */
    public static final int hashBucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
    // Placeholder that marks a bucket while a segment is being taken from it.
    public static final y4rqse1wj7Y3OzHmJNYCjRu EMPTY = new y4rqse1wj7Y3OzHmJNYCjRu(new byte[0], 0, 0, false, false);

    static {
        @SuppressWarnings("unchecked")
        AtomicReference<y4rqse1wj7Y3OzHmJNYCjRu>[] buckets = new AtomicReference[hashBucketCount];
        for (int i = 0; i < hashBucketCount; i++) {
            buckets[i] = new AtomicReference<>();
        }
        hashBuckets = buckets;
    }

    public static y4rqse1wj7Y3OzHmJNYCjRu take() {
        AtomicReference<y4rqse1wj7Y3OzHmJNYCjRu> bucket = INSTANCE.bucketFor();
        // Marks the bucket as busy; a concurrent take allocates, and a concurrent recycle drops
        // its segment.
        y4rqse1wj7Y3OzHmJNYCjRu first = bucket.getAndSet(EMPTY);
        if (first == EMPTY) {
            return new y4rqse1wj7Y3OzHmJNYCjRu();
        }
        // An empty bucket: restore null, which clears the EMPTY marker.
        if (first == null) {
            bucket.set(null);
            return new y4rqse1wj7Y3OzHmJNYCjRu();
        }
        // Pops the head, and putting the rest back also clears the EMPTY marker.
        bucket.set(first.MNRK284by6Rf8dJL);
        first.MNRK284by6Rf8dJL = null;
        first.JRPx7qAgXEgZzWE = 0;
        return first;
    }

    public static void recycle(y4rqse1wj7Y3OzHmJNYCjRu segment) {
        // Only unlinked segments may be pooled.
        if (segment.MNRK284by6Rf8dJL != null || segment.RcJhZjzgCe6xZtufReEMmq != null)
            throw new IllegalArgumentException("Failed requirement.");
        // Segments with this flag set are never pooled.
        if (segment.FgLlzeUCN9UA8a6e) return;

        AtomicReference<y4rqse1wj7Y3OzHmJNYCjRu> bucket = INSTANCE.bucketFor();
        y4rqse1wj7Y3OzHmJNYCjRu first = bucket.get();
        if (first == EMPTY) return;

        int firstSize = (first != null) ? first.JRPx7qAgXEgZzWE : 0;
        if (firstSize >= 65536) return;

        segment.MNRK284by6Rf8dJL = first;
        segment.r9HQeipufReQk85xdXC7ZfwFTX9 = 0;
        // The head holds the running total at 8192 per segment, so the 65536 cap allows at most 8
        // segments per bucket.
        segment.JRPx7qAgXEgZzWE = firstSize + 8192;

        // Another thread changed the bucket; the segment is dropped.
        if (!bucket.compareAndSet(first, segment)) {
            segment.MNRK284by6Rf8dJL = null;
        }
    }

    public AtomicReference<y4rqse1wj7Y3OzHmJNYCjRu> bucketFor() {
        // Threads with the same masked id share a bucket.
        return hashBuckets[(int)(Thread.currentThread().getId() & (hashBucketCount - 1))];
    }
}
