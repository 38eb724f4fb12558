package app.shortcuts;

/** Rows that sort among themselves: by view type, then by id. */
public interface RankComparison extends Comparable<Object> {
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static int compareTo(RankComparison self, ListItem other) {
            ListItem item = (ListItem) self;
            int byType = Integer.compare(item.getViewType(), other.getViewType());
            return byType != 0 ? byType : Long.compare(item.id, other.id);
        }
    }
}
