/*
 * Draws a room's two background layers and then its listed items up to a depth cutoff. Rooms of
 * type 31 use alternate layer sprites and draw their whole node list in one call. Camera.room
 * points at the room only while drawSprites runs.
 */
import javax.microedition.lcdui.Graphics;

public final class LayerRenderer {
  private static Buffer segmentStart = new Buffer();
  private static Buffer segmentEnd = new Buffer();
  private static Buffer point = new Buffer();

  public static void drawLayers(Room room, Graphics graphics) {
    Sprite layer0 = Game.layer0Sprite;
    if (room.type == 31) {
      layer0 = Game.altLayer0Sprite;
    }
    drawLayer(room, layer0, graphics);
    Sprite layer1 = Game.layer1Sprite;
    if (room.type == 31) {
      layer1 = Game.altLayer1Sprite;
    }
    drawLayer(room, layer1, graphics);
  }

  private static void drawLayer(Room room, Sprite sprite, Graphics graphics) {
    int halfWidth = (sprite.dims & 0xFFFF) / 2;
    // There are pointCount - 1 segments, so a room with fewer than two points draws no layer.
    for (int i = 0; i < room.pointCount - 1; i++) {
      int length = Cells.segmentLength(i, room);
      Cells.segmentEnds(segmentStart, segmentEnd, i, room);
      // positions are fixed point with 10 fraction bits
      for (int offset = 0; offset < length; offset += halfWidth << 10) {
        Cells.pointAt(point, offset, i, room);
        sprite.draw(graphics,
          point.x >> 10,
          point.y >> 10,
          3);
      }
    }
  }

  public static void drawSprites(Graphics graphics, Room room) {
    if (room.type == 31) {
      Camera.room = room;
      Drawer.drawList(room.nodes, graphics);
      Camera.room = null;
      return;
    } else {
      Camera.room = room;
    }

    if (room.sector.isActive()) {
      Sector sector = room.sector;
      if (sector.elapsed > 716) {
        if (sector.effect != null) {
          sector.effect.draw(graphics,
            sector.x, sector.y);
        } else {
          Game.markerSprites[0]
            .draw(graphics, sector.x, sector.y, 3);
        }
      }

      // elapsed is zeroed on every call while the sector is active, so the marker shows only when
      // more than 716 builds up between calls. When no effect actor exists, the first marker
      // sprite is drawn directly.
      sector.elapsed = 0;
    }

    Node node;
    // When the tail is at or past the cutoff, the loop walks back to the last node below it and
    // draws the node after that one, which is the first node at or past the cutoff.
    if ((node = room.nodes.prev) != null) {
      if (node != room.nodes) {
        if (node.item.depth >= Cells.cutoff(room)) {
          Node position;
          for (position = node; (position != null) && (position != room.nodes) &&
              (position.item.depth >= Cells.cutoff(room)); position = position.prev)
            ;
          Node following;
          if ((
              (following = position.next) != null) && (following != room.nodes)) {
            Drawer.draw(following.item, graphics);
          }
        }
      }
    }

    // Kinds 0 and 14 activate their slot, kind 11 is left alone and all other kinds are
    // deactivated. The first node at or past the cutoff is deactivated and ends the loop, so later
    // nodes are untouched.
    for (node = room.nodes.next; (node != null) &&
        (node != room.nodes); node = node.next) {
      int elementType = node.item.kind;

      if (node.item.depth < Cells.cutoff(room)) {
        if (elementType == 0) {
          Scene.activate(node.item.slot);
        } else if (elementType == 14) {
          Scene.activate(node.item.slot);
        } else if (elementType != 11) {
          Scene.deactivate(node.item.slot);
        }

        Drawer.draw(node.item, graphics);
      } else {
        Scene.deactivate(node.item.slot);
        break;
      }
    }

    Camera.room = null;
  }
}
