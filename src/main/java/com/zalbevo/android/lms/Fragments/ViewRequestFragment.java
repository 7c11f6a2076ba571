/*
 * Shows a list of employee requests, passed in the arguments under the key list, in a vertical
 * RecyclerView through ViewReqOfEmpAdapter. Nothing is fetched. Arguments must be set, because
 * getArguments() is dereferenced without a check. When list is absent, the RecyclerView gets
 * neither an adapter nor a layout manager.
 */
package com.zalbevo.android.lms.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevo.android.lms.Adapter.ViewReqOfEmpAdapter;
import com.zalbevo.android.lms.R;

import java.util.ArrayList;

public class ViewRequestFragment extends Fragment
{
    RecyclerView frg_recycView;

    ViewReqOfEmpAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_request,
                container, false);

        frg_recycView = (RecyclerView) view.findViewById(R.id.frg_recycView);

        if (getArguments().getSerializable("list")!=null)
        {
            ArrayList list =(ArrayList)getArguments().getSerializable("list");
            adapter = new ViewReqOfEmpAdapter(getActivity(), list);
            frg_recycView.setLayoutManager(new LinearLayoutManager(getActivity()));
            frg_recycView.setAdapter(adapter);
        }

        return view;
    }
}
