/*
 * Stand-in for Skeleton (com.ethanhua.skeleton, not served): while shown, the list shows ten rows
 * of a placeholder layout; hide() gives it back its own adapter. Shimmer is not drawn.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> skeletonAdapter;

    RecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter<?> actualAdapter, int layoutRes) {
        this.recyclerView = recyclerView;
        this.actualAdapter = actualAdapter;
        skeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        };
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private int layoutRes;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int skeletonLayoutResID) {
            layoutRes = skeletonLayoutResID;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        /**
         * The colour is dropped in this stub; the library uses it as the shimmer highlight colour.
         */
        public Builder color(int shimmerColor) {
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(recyclerView, adapter, layoutRes);
            screen.show();
            return screen;
        }
    }
}
