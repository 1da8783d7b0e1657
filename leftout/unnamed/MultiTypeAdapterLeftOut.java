/*
 * MultiTypeAdapter type 2 (route points of a debt order: the (String, List) constructor, its count,
 * bind and view-holder branches over RoutePointBinding and layout item_debt_order_route_point), which no
 * file constructs and whose names exist nowhere, moved here verbatim (DECISION 2). Left out of the build.
 */
package unnamed;

final class MultiTypeAdapterLeftOut {
    /**
     * Route points use str as the comment of the last point, in place of that point's own comment.
     */
    public MultiTypeAdapter(String str, List list) {
        this.viewType = 2;
        this.data = list;
        this.extra = str;
    }

            case 2:
                return ((List) this.data).size();
            case 2:
                RoutePointViewHolder routeHolder = (RoutePointViewHolder) itemViewHolder;
                List<Object> points = (List) this.data;
                RoutePoint routePoint = (RoutePoint) points.get(i);
                String lastComment = (String) this.extra;
                // The first point gets the from-point icon color and every other point the
                // to-point color. The last point shows the adapter-wide comment. With a single
                // point, index 0 is both first and last.
                boolean isFirst = i == 0;
                boolean isLast = i == points.size() - 1;
                RoutePointBinding routeBinding = routeHolder.binding;
                String address = routePoint.address;
                int color = routeHolder.itemView.getContext().getColor(isFirst ? R.color.IconFromPoint : R.color.IconToPoint);
                ImageView imageView = routeBinding.icon;
                TextView addressText = routeBinding.text;
                TextView commentText = routeBinding.comment;
                imageView.setColorFilter(color);
                addressText.setText(address);
                addressText.setVisibility(StringsKt.isBlank(address) ? 8 : 0);
                commentText.setText(isLast ? lastComment : routePoint.comment);
                // Comment visibility is computed from the text actually set, so for the last point
                // it follows lastComment rather than the point's own comment.
                CharSequence text = commentText.getText();
                commentText.setVisibility(!StringsKt.isBlank(text) ? 0 : 8);
                return;
            case 2:
                View pointView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_debt_order_route_point, viewGroup, false);
                int pointMissingId = R.id.point_comment;
                TextView pointComment = (TextView) ViewBindings.findChildViewById(pointView, R.id.point_comment);
                if (pointComment != null) {
                    pointMissingId = R.id.point_icon;
                    AppCompatImageView pointIcon = (AppCompatImageView) ViewBindings.findChildViewById(pointView, R.id.point_icon);
                    if (pointIcon != null) {
                        pointMissingId = R.id.point_text;
                        TextView pointText = (TextView) ViewBindings.findChildViewById(pointView, R.id.point_text);
                        if (pointText != null) {
                            return new RoutePointViewHolder(new RoutePointBinding((ConstraintLayout) pointView, pointComment, pointIcon, pointText));
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(pointView.getResources().getResourceName(pointMissingId)));
                return null;

}
