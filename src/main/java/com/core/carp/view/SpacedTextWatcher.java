/*
 * A TextWatcher for an EditText that puts spaces after the third and seventh characters of the
 * spaceless text, a 3-4-4 grouping, and passes every raw change to an optional listener.
 * beforeTextChanged records the cursor and whether it sits at the end, and afterTextChanged
 * reformats, then rewrites the text and moves the cursor back near where it was. The setText
 * inside afterTextChanged re-enters all three callbacks; that pass finds the text already
 * formatted and stops.
 */
package com.core.carp.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SpacedTextWatcher implements TextWatcher {

    private EditText editText;
    private OnTextChangeListener listener;

    boolean atEnd = true;
    int selectionStart = 0;
    int previousLength = 0;

    public SpacedTextWatcher(EditText editText){
        this.editText = editText;
    }

    public OnTextChangeListener getListener(){
        return listener;
    }

    public void setListener(OnTextChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        selectionStart = editText.getSelectionStart();
        if (selectionStart >= charSequence.length()) {
            atEnd = true;
        } else {
            atEnd = false;
        }
        // Old length plus two; afterTextChanged uses the first cursor branch only when the
        // formatted text is longer than this.
        previousLength = charSequence.length() + 2;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String text = charSequence.toString();
        if(null == listener){
            return;
        }
        listener.onTextChanged2(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        String text = format(content);
        // Rewriting only on a difference is also what ends the re-entry caused by setText.
        if(!text.equals(content)){
            editText.setText(text);
            if(atEnd){
                editText.setSelection(text.length());
            }else{
                // When the text grew past that mark, a cursor in the first group moves back one
                // and elsewhere stays; otherwise it stays unless it was past position 9, where it
                // moves back one.
                if(previousLength < text.length()){
                    if(selectionStart <= 4){
                        editText.setSelection(selectionStart-1 >= 0 ? selectionStart-1 : 0);
                    }else if(selectionStart <= 9){
                        editText.setSelection(selectionStart+0);
                    }else{
                        editText.setSelection(selectionStart+0);
                    }
                }else{
                    if(selectionStart <= 4){
                        editText.setSelection(selectionStart-0);
                    }else if(selectionStart <= 9){
                        editText.setSelection(selectionStart-0);
                    }else{
                        editText.setSelection(selectionStart-1 >= 0 ? selectionStart-1 : 0);
                    }
                }
            }
        }
    }

    private String format(String text){
        String result = text.replace(" ","");
        // The thresholds below test the length of the input including its spaces, not of result;
        // "13812345678" becomes "138 12345678" and then "138 1234 5678".
        int textLenth = text.length();
        //将第一个空格插到第四位
        if(textLenth >= 4){
            result = result.substring(0,3)+" "+result.substring(3);
        }
        //将第二个空格插到第九位
        if(textLenth >= 9){
            result = result.substring(0,8)+" "+result.substring(8);
        }
        return result;
    }

    public interface OnTextChangeListener{
        /**
         * Receives the raw text of every change, including the reformatted text during the
         * re-entered pass.
         */
        void onTextChanged2(String text);
    }
}
