// Stand-in for the LikeButton library (com.like), which no registry here serves: only the members
// that the detail screens call, written from those calls.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
