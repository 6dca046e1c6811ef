/*
 * Builds and fills the view for a ticket, showing its title in the ticket's color. Tapping the
 * view posts a navigation to "/web" targeting the ticket URL.
 */
package com.selbero.azimov.schedule.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Layouts;
import com.selbero.azimov.ViewIds;
import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.model.Ticket;
import com.selbero.azimov.ui.ViewBinder;
import com.selbero.azimov.util.EventBus;

/**
 * Binds a ticket view
 */
public class TicketViewBinder implements ViewBinder{
    @Override
    public View createView(final Ticket ticket, ViewGroup parent) {
        // The parent supplies layout params, but attachToRoot is false, so the caller must add the
        // view itself.
        View ticketView = LayoutInflater.from(
                Controller.getContext()).inflate(Layouts.schedule_ticket_view, parent, false);
        bindView(ticket, ticketView);
        return ticketView;
    }

    @Override
    public void bindView(final Ticket ticket, View view) {
        TextView title = view.findViewById(ViewIds.tv_title);
        title.setTextColor(ticket.color);
        title.setText(ticket.title);

        // Each bind replaces the click listener, so a reused view opens the last ticket bound to
        // it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation nav = new Navigation("/web");
                nav.setTarget(ticket.url);
                EventBus.post(nav);
            }
        });

    }
}
