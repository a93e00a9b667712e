package com.ralnevio.documentreader.api.internal.helpers;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class StatusTextViewHelper {
    public static class CustomStatusTextView {
        /**
         * Uses half of propOffset as the bias. For example, a propOffset of 0.4 gives 0.4 * 50 /
         * 100 = 0.2.
         */
        public static void updateViewPosition(TextView textView, double propOffset) {
            ConstraintLayout.LayoutParams positionParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();

            final double percent = 50;
            positionParams.verticalBias = (float) (propOffset * percent / 100);

            textView.setLayoutParams(positionParams);
        }
    }

    public static class MainStatusTextView {
        public static void updateViewPosition(TextView textView, double propOffset, int alignment) {
            ConstraintLayout.LayoutParams positionParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            // A positive offset sets the bias to half the offset and sets both topToTop and bottomToBottom to 0.
            // Otherwise the bias is cleared and the alignment picks which of topToTop or bottomToBottom is set to -1.
            if (propOffset > 0) {
                final double percent = 50;
                positionParams.verticalBias = (float) (propOffset * percent / 100);
                positionParams.bottomToBottom = 0;
                positionParams.topToTop = 0;
            } else {
                positionParams.verticalBias = 0;
                // Alignments 1 and 2 set topToTop to -1. Every other value, including 0, sets bottomToBottom to -1.
                if (alignment == 1 || alignment == 2) {
                    positionParams.topToTop = -1;
                    positionParams.bottomToBottom = 0;
                } else {
                    positionParams.topToTop = 0;
                    positionParams.bottomToBottom = -1;
                }
            }
            textView.setLayoutParams(positionParams);
        }
    }

    public static class MessageStatusTextView {
        /**
         * The statusTextViewAlignment parameter is a double but is only tested for being greater
         * than 0.
         */
        public static void updateViewPosition(TextView messageTextView, double statusTextViewAlignment, double statusTextViewOffset,
                                              int statusTextViewVerticalAlignment, int topId) {
            ConstraintLayout.LayoutParams positionParams = (ConstraintLayout.LayoutParams) messageTextView.getLayoutParams();
            if (statusTextViewOffset > 0) {
                final double percent = 50;
                positionParams.verticalBias = (float) (statusTextViewOffset * percent / 100);
                positionParams.topToBottom = -1;
                positionParams.bottomToBottom = 0;
                positionParams.topToTop = 0;
            } else {
                positionParams.verticalBias = 0;
                // In the else branch, topToBottom is reassigned only when the vertical alignment is 0;
                // otherwise it keeps its earlier value.
                if (statusTextViewAlignment > 0) {
                    positionParams.topToBottom = -1;
                } else {
                    positionParams.topToTop = -1;
                    if (statusTextViewVerticalAlignment == 0)
                        positionParams.topToBottom = topId;
                }
                // bottomToBottom is set to -1 whichever alignment branch ran above.
                positionParams.bottomToBottom = -1;
            }
            messageTextView.setLayoutParams(positionParams);
        }
    }
}
