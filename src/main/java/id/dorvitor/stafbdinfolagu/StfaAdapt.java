/*
 * The adapter shares StfaC's own dataparse list rather than a copy, so items StfaC adds there show
 * once the adapter is told the data changed.
 */
package id.dorvitor.stafbdinfolagu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of StfaC's list over its dataparse: the title in name, the stream link in code.
 */
public class StfaAdapt extends ArrayAdapter<StfaAdaptWord> {

    public StfaAdapt(StfaC main) {
        super(main, R.layout.stfa_row, main.dataparse);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of inflated again. Both text views are set on every
        // call, so no text from the row's earlier item stays.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.stfa_row, parent, false);
        StfaAdaptWord word = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(word.title);
        ((TextView) convertView.findViewById(R.id.code)).setText(word.stream_url);
        return convertView;
    }
}
