/*
 * Shows the section array in a grid. onCreate fills the RecyclerView that applyLayout inflated,
 * and the adapter turns each entry into a component of this package that a tap starts through
 * ActivityLauncher. Entries are class names relative to the package, the same form that
 * HostIdResolver.resolve matches.
 */
package com.mivorio.dev672710.app948491;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections, getActivityClasses(), by their manifest labels; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void applyLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls applyLayout, so the recycler can be found only after this call.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is
            // used.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ComponentName component = new ComponentName(getPackageName(),
                    getPackageName() + "." + classNames[position]);
            TextView label = (TextView) holder.itemView;
            try {
                // loadLabel gives the manifest label. An entry with no matching manifest activity
                // throws, and the cell then shows the raw entry text.
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                label.setText(classNames[position]);
            }
            // The listener is set on every bind, so a recycled cell opens the component for its
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is explicit: only the component is set, with no action or extras.
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
