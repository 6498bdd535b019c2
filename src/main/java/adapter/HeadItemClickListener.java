package adapter;

/** A tap on one of the head tabs of {@link HeadAdapter}, by its position. */
public interface HeadItemClickListener {
    void onItemClick(int position);
}
